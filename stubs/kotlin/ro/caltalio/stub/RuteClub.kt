// Stand-in for the club's backend server (not the real one): the routes of ApiService and
// DiscutiiApiService, each computing its answer from StareClub and changing it where the call does.
package ro.caltalio.stub

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import ro.caltalio.app.data.remote.dto.*

class RuteClub(private val s: ServerClub) {

    private val st get() = s.stare
    private fun interzis(mesaj: String = "Nu ai acces la aceasta actiune."): Nothing = throw EroareServer(403, "forbidden", mesaj)
    private fun negasit(): Nothing = throw EroareServer(404, "not_found", "Nu exista.")
    private fun invalid(mesaj: String): Nothing = throw EroareServer(422, "validation_error", mesaj)

    // ── Forme comune ────────────────────────────────────────────────

    private fun LocalDate.iso() = toString()
    private fun momentIso(zi: Int, ora: String = "12:00") =
        LocalDateTime.of(st.zi(zi), LocalTime.parse(ora)).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    private fun pozaUrl(u: Utilizator) = if (u.id in st.poze) "${s.url}api/v1/poze/${u.id}" else null
    private fun persoana(u: Utilizator) = PersoanaDto(u.id, u.nume, pozaUrl(u))
    private fun chip(u: Utilizator) = ChipPersoanaDto(u.id, u.nume, pozaUrl(u))
    private fun chip(id: Int) = chip(st.utilizator(id))
    private fun stil(id: Int) = st.stiluri.first { it.id == id }.let { StilDto(it.id, it.nume, it.descriere) }
    private fun estePersonal(u: Utilizator) = u.rol == "instructor" || u.rol == "manager"

    private fun utilizatorDto(u: Utilizator) = UtilizatorDto(
        id = u.id, numeComplet = u.nume, telefon = u.telefon, email = u.email, emailVerificat = u.emailVerificat,
        zileRamaseVerificare = if (u.emailVerificat) null else 7, rol = u.rol, pozaUrl = pozaUrl(u), pozaIncarcata = u.id in st.poze,
        grade = st.grade.filter { it.membru == u.id }.map { GradProfilDto(it.numeGrad, stil(it.stil).nume, it.stil) },
        poateAdministra = u.poateAdministra,
    )

    private fun clubDto(c: Club, u: Utilizator?): ClubDto {
        val cerere = u?.let { eu -> st.cereriClub.lastOrNull { it.utilizator == eu.id && it.club == c.id && it.status != "acceptat" } }
        return ClubDto(
            id = c.id, nume = c.nume, slug = c.slug, oras = c.oras, descriere = c.descriere, status = c.status,
            rol = u?.takeIf { c.id in it.cluburi }?.rol, curent = u?.club == c.id, stiluri = c.stiluri.map { stil(it).nume },
            cerere = cerere?.status, motivRefuz = cerere?.motiv, mutare = u?.club != null && c.id !in u.cluburi,
        )
    }

    private fun inscriere(cursant: Int, instructor: Int) = st.inscrieri.lastOrNull { it.cursant == cursant && it.instructor == instructor }

    private fun instructorDto(i: Utilizator, eu: Utilizator) = InstructorDto(
        i.id, i.nume, pozaUrl(i), inscriere(eu.id, i.id)?.status, if (i.rol == "manager") "Manager" else "Antrenor",
    )

    private fun sala(c: Curs) = c.sala?.let { id -> st.sali.first { it.id == id } }

    private fun cursDto(c: Curs, eu: Utilizator) = CursDto(
        id = c.id, nume = c.nume, stilId = c.stil, stil = stil(c.stil).nume, instructor = instructorDto(st.utilizator(c.instructor), eu),
        locatie = sala(c)?.alias, locatieMapsUrl = sala(c)?.let { "geo:${it.lat},${it.lng}" },
        navigareUrl = sala(c)?.let { "google.navigation:q=${it.lat},${it.lng}" },
    )

    private fun Sesiune.c() = st.curs(curs)!!
    private fun Sesiune.inceput() = oraInceput ?: c().oraInceput
    private fun Sesiune.sfarsit() = oraSfarsit ?: c().oraSfarsit
    private fun Sesiune.start() = LocalDateTime.of(st.zi(zi), LocalTime.parse(inceput()))
    private fun Sesiune.final() = LocalDateTime.of(st.zi(zi), LocalTime.parse(sfarsit()))
    private fun Sesiune.aInceput() = !LocalDateTime.now().isBefore(start())
    private fun Sesiune.incheiata() = LocalDateTime.now().isAfter(final())
    private fun Sesiune.locuriLibere() = (c().capacitate ?: 99) - rezervari.size

    private fun rezervare(ses: Sesiune, u: Utilizator) = when (u.id) {
        in ses.rezervari -> RezervareDto(ses.id * 100 + u.id, "confirmata")
        in ses.listaAsteptare -> RezervareDto(ses.id * 100 + u.id, "lista_asteptare")
        else -> null
    }

    private fun sesiuneDto(ses: Sesiune, eu: Utilizator) = SesiuneDto(
        id = ses.id, data = st.zi(ses.zi).iso(), oraInceput = ses.inceput(), oraSfarsit = ses.sfarsit(), status = ses.status,
        curs = cursDto(ses.c(), eu), locuriLibere = maxOf(0, ses.locuriLibere()), estePlina = ses.locuriLibere() <= 0,
        rezervareProprie = rezervare(ses, eu),
        temeAcceptate = st.teme.filter { it.sesiune == ses.id && it.status == TemaDto.STATUS_ACCEPTATA }.map { it.titlu },
        inGrupa = eu.id in ses.c().grupa,
    )

    private fun programareDto(ses: Sesiune, eu: Utilizator): ProgramareDto {
        val acum = LocalDateTime.now()
        val c = ses.c()
        return ProgramareDto(
            tip = "curs", id = ses.id, titlu = c.nume, detaliu = stil(c.stil).nume, instructor = st.utilizator(c.instructor).nume,
            data = st.zi(ses.zi).iso(), oraInceput = ses.inceput(), oraSfarsit = ses.sfarsit(),
            inDesfasurare = ses.aInceput() && !ses.incheiata(),
            inceputInMin = maxOf(0, java.time.Duration.between(acum, ses.start()).toMinutes().toInt()),
            panaLaSfarsitMin = maxOf(0, java.time.Duration.between(acum, ses.final()).toMinutes().toInt()),
            durataMin = java.time.Duration.between(ses.start(), ses.final()).toMinutes().toInt(),
            locatie = sala(c)?.adresa, navigareUrl = sala(c)?.let { "google.navigation:q=${it.lat},${it.lng}" },
            participanti = ses.rezervari.size, capacitate = c.capacitate, persoane = ses.rezervari.map { chip(it) },
            teme = st.teme.filter { it.sesiune == ses.id && it.status == TemaDto.STATUS_ACCEPTATA }.map { it.titlu },
            prezenti = ses.prezenti.size.takeIf { ses.salvata }, discutie = true, inGrupa = eu.id in c.grupa,
            peLista = eu.id in ses.listaAsteptare, sala = sala(c)?.alias,
        )
    }

    /** Sesiunile clubului utilizatorului, după zi și oră. */
    private fun sesiuniClub(u: Utilizator) =
        st.sesiuni.filter { st.curs(it.curs)?.club == u.club }.sortedWith(compareBy({ it.zi }, { it.inceput() }))

    private fun eventDto(e: Eveniment, eu: Utilizator) = EvenimentDto(
        id = e.id, titlu = e.titlu, tip = e.tip, dataStart = momentIso(e.zi, "10:00"), locatie = e.locatie, oras = e.oras,
        locatieAfisata = listOfNotNull(e.locatie, e.oras).joinToString(", "), capacitate = e.capacitate,
        locuriLibere = e.capacitate?.let { it - e.inscrisi.size }, cost = e.cost,
        inscriereProprie = if (eu.id in e.inscrisi) InscriereEvenimentDto(e.id * 100 + eu.id, "confirmata") else null,
    )

    private fun anuntDto(a: Anunt, eu: Utilizator) = AnuntDto(
        id = a.id, scop = a.scop, catre = if (a.scop == "club") "Tot clubul" else "Cursantii lui ${st.utilizator(a.autor).nume}",
        titlu = a.titlu, text = a.text, fixat = a.fixat, autor = persoana(st.utilizator(a.autor)), creatLa = momentIso(a.zi),
        editat = a.editat, nou = eu.id !in a.citit && a.autor != eu.id,
        poateModifica = a.autor == eu.id || (eu.rol == "manager" && a.club == eu.club),
    )

    /** Anunțurile pe care le vede utilizatorul: ale clubului și ale antrenorilor lui. */
    private fun anunturiPentru(u: Utilizator) = st.anunturi.filter { a ->
        a.club == u.club && (a.scop == "club" || a.autor == u.id || estePersonal(u) || inscriere(u.id, a.autor)?.status == "acceptat")
    }.sortedWith(compareByDescending<Anunt> { it.fixat }.thenByDescending { it.zi }.thenByDescending { it.id })

    private fun etapaInrolare(u: Utilizator): String {
        if (estePersonal(u)) return ETAPA_OK
        if (u.club == null) {
            val cerere = st.cereriClub.lastOrNull { it.utilizator == u.id }
            return when (cerere?.status) {
                "in_asteptare" -> ETAPA_ASTEAPTA_CLUB
                "respins" -> ETAPA_RESPINS
                else -> ETAPA_FARA_CLUB
            }
        }
        val aleMele = st.inscrieri.filter { it.cursant == u.id && st.utilizator(it.instructor).club == u.club }
        return when {
            aleMele.any { it.status == "acceptat" } -> ETAPA_OK
            aleMele.any { it.status == "in_asteptare" } -> ETAPA_ASTEAPTA_ANTRENOR
            else -> ETAPA_ALEGE_ANTRENOR
        }
    }

    private fun inrolare(u: Utilizator): InrolareDto {
        val cerere = st.cereriClub.lastOrNull { it.utilizator == u.id && it.status != "acceptat" }
        return InrolareDto(
            etapa = etapaInrolare(u),
            club = (u.club ?: cerere?.club)?.let { st.club(it) }?.let { ClubMiniDto(it.id, it.nume) },
            motivRefuz = cerere?.motiv,
            antrenoriCeruti = st.inscrieri.filter { it.cursant == u.id && it.status == "in_asteptare" }
                .map { AntrenorCerutDto(it.instructor, st.utilizator(it.instructor).nume) },
            emailNeconfirmat = !u.emailVerificat,
        )
    }

    private fun sumaText(b: BigDecimal) = b.setScale(2).toPlainString()

    /** Ce are de plătit membrul la antrenor: lunile fără plata cotizației, de la prima plată (sau luna trecută) la cea curentă. */
    private fun situatie(instructor: Int, membru: Int): SituatieDto {
        val cot = st.cotizatii.firstOrNull { it.instructor == instructor && it.membru == membru }
        val plati = st.plati.filter { it.instructor == instructor && it.membru == membru }
        val primaLuna = (plati.mapNotNull { it.luna }.minOrNull() ?: -1).coerceAtMost(0)
        val luni = (0 downTo primaLuna).map { off ->
            val ym = st.luna(off)
            val platit = plati.filter { it.tip == "cotizatie" && it.luna == off }.sumOf { BigDecimal(it.suma) }
            val ramas = cot?.let { (BigDecimal(it.suma) - platit).max(BigDecimal.ZERO) } ?: BigDecimal.ZERO
            LunaCotizatieDto(ym.toString(), numeLuna(ym.monthValue) + " " + ym.year, cot != null && ramas.signum() == 0, sumaText(ramas))
        }
        val restanta = if (cot == null) BigDecimal.ZERO else luni.drop(1).filter { !it.achitata }.sumOf { BigDecimal(it.ramas) }
        fun pc(u: Utilizator) = PersoanaCotizatieDto(u.id, u.nume, u.telefon, pozaUrl(u))
        return SituatieDto(
            instructor = pc(st.utilizator(instructor)), membru = pc(st.utilizator(membru)), cotizatie = cot?.suma,
            restanta = sumaText(restanta), laZi = restanta.signum() == 0, lunaCurenta = luni.firstOrNull()?.takeIf { cot != null },
            luni = if (cot != null) luni else emptyList(),
            plati = plati.sortedByDescending { it.zi }.map(::plataDto),
        )
    }

    private fun plataDto(p: Plata) = PlataDto(
        p.id, p.tip, ETICHETE_PLATA[p.tip] ?: p.tip, p.suma, p.luna?.let { st.luna(it).toString() }, st.zi(p.zi).iso(),
    )

    private fun numeLuna(l: Int) = listOf("Ianuarie", "Februarie", "Martie", "Aprilie", "Mai", "Iunie", "Iulie", "August",
        "Septembrie", "Octombrie", "Noiembrie", "Decembrie")[l - 1]

    private fun cursantiAi(instructor: Int) = st.inscrieri.filter { it.instructor == instructor }.map { it.cursant }.distinct()

    private fun cereri(eu: Utilizator): CereriDeDecisDto {
        val lista = mutableListOf<CerereDeDecisDto>()
        if (eu.rol == "manager") st.cereriClub.filter { it.club == eu.club && it.status == "in_asteptare" }.forEach {
            lista += CerereDeDecisDto("intrare", idCerereClub(it), "Cerere de intrare in club", st.utilizator(it.utilizator).nume,
                membruId = it.utilizator, poateDecide = true)
        }
        if (eu.rol == "manager") st.cereriSala.filter { it.club == eu.club && it.status == "in_asteptare" }.forEach {
            lista += CerereDeDecisDto("sala", it.id, "Cerere de sala noua: ${it.alias}", "${st.utilizator(it.instructor).nume} · ${it.adresa}",
                poateDecide = true)
        }
        st.inscrieri.filter { it.instructor == eu.id && it.status == "in_asteptare" }.forEach {
            lista += CerereDeDecisDto("inscriere", it.cursant, "Vrea sa se antreneze cu tine", st.utilizator(it.cursant).nume,
                membruId = it.cursant, poateDecide = true)
        }
        st.cursuri.filter { it.instructor == eu.id }.forEach { c ->
            c.cereriGrupa.forEach { m ->
                lista += CerereDeDecisDto("grupa", m, "Cerere pentru grupa ${c.nume}", st.utilizator(m).nume,
                    membruId = m, cursId = c.id, poateDecide = true)
            }
        }
        val private = st.sedintePrivate.count { it.instructor == eu.id && it.status == "in_asteptare" }
        return CereriDeDecisDto(
            inscrieri = lista.count { it.tip == "inscriere" }, sedintePrivate = private, total = lista.size + private, lista = lista,
            grupe = lista.count { it.tip == "grupa" }, intrari = lista.count { it.tip == "intrare" }, sali = lista.count { it.tip == "sala" },
        )
    }

    private fun idCerereClub(c: CerereClub) = st.cereriClub.indexOf(c) + 1

    /** Sesiunile ale căror fișe le deschide: ale lui, cele în care ține locul antrenorului și, pentru manager, ale clubului. */
    private fun fiseAle(eu: Utilizator) =
        st.sesiuni.filter { st.curs(it.curs)?.instructor == eu.id || it.inlocuitor == eu.id || (eu.rol == "manager" && st.curs(it.curs)?.club == eu.club) }

    private fun personal(eu: Utilizator): PersonalDto {
        val aleMele = fiseAle(eu).sortedWith(compareBy({ it.zi }, { it.inceput() }))
        val viitoare = aleMele.filter { !it.incheiata() }
        val cursanti = cursantiAi(eu.id)
        return PersonalDto(
            roluri = listOf(eu.rol) + (if (eu.rol == "manager") listOf("instructor") else emptyList()),
            eu = EuDto(eu.nume),
            acumLocal = LocalDateTime.now().toString(),
            acum = viitoare.filter { it.aInceput() }.map { programareDto(it, eu) },
            calendar = viitoare.filter { it.zi in 0..6 }.map { programareDto(it, eu) },
            urmatoarea = viitoare.firstOrNull { !it.aInceput() }?.let { programareDto(it, eu) },
            cereri = cereri(eu),
            deVerificat = aleMele.filter { it.incheiata() && !it.salvata && it.status != "anulata" }.map {
                FisaPrezentaDto(it.id, it.c().nume, st.zi(it.zi).iso(), it.inceput(), it.sfarsit(), it.rezervari.size, it.prezenti.size)
            },
            cursanti = PulsCursantiDto(
                total = cursanti.size,
                activi = cursanti.count { m -> st.sesiuni.any { m in it.prezenti && it.zi >= -30 } },
                absenti = cursanti.filter { m -> st.sesiuni.none { m in it.prezenti && it.zi >= -30 } }.map { chip(it) },
            ),
        )
    }

    private fun deConfirmat(u: Utilizator) = st.sesiuni
        .filter { it.incheiata() && u.id in it.rezervari && u.id !in it.prezenti && u.id !in it.confirmate && it.status != "anulata" && it.zi >= -14 }
        .map { DeConfirmatDto(it.id, it.c().nume, st.zi(it.zi).iso(), it.inceput(), it.sfarsit()) }

    private fun drum(u: Utilizator) = st.cursuri.filter { u.id in it.grupa || st.sesiuni.any { s -> s.curs == it.id && u.id in s.rezervari } }
        .map { it.stil }.distinct().map { stilId ->
            val prezente = st.sesiuni.count { it.c().stil == stilId && u.id in it.prezenti }
            DrumStilDto(stilId, stil(stilId).nume, st.grade.lastOrNull { it.membru == u.id && it.stil == stilId }?.numeGrad, prezente)
        }

    private fun fisaPrezenta(ses: Sesiune, eu: Utilizator): FisaPrezentaResponse {
        val c = ses.c()
        val participanti = (ses.rezervari + ses.prezenti).distinct().map { id ->
            val u = st.utilizator(id)
            ParticipantFisaDto(
                id, u.nume, pozaUrl(u), prezent = id in ses.prezenti,
                stare = when { id in ses.prezenti -> "prezent"; ses.salvata -> "absent"; else -> "neconfirmat" },
                eticheta = if (id in ses.rezervari) "rezervat" else "adaugat",
            )
        }
        return FisaPrezentaResponse(
            sesiune = SesiuneFisaDto(
                ses.id, c.nume, st.zi(ses.zi).iso(), ses.inceput(), ses.sfarsit(), ses.status, ses.aInceput(), ses.incheiata(),
                chip(ses.inlocuitor ?: c.instructor), ses.inlocuitor != null, ses.nota,
            ),
            participanti = participanti, prezenti = ses.prezenti.size, total = participanti.size,
            actiuni = ActiuniSesiuneDto(st.utilizatori.filter { estePersonal(it) && it.club == c.club && it.id != c.instructor }.map { chip(it) })
                .takeIf { c.instructor == eu.id || eu.rol == "manager" },
        )
    }

    private fun sesiunePersonal(id: Int, eu: Utilizator): Sesiune {
        val ses = st.sesiune(id) ?: negasit()
        if (!estePersonal(eu) || (ses.c().instructor != eu.id && ses.inlocuitor != eu.id && eu.rol != "manager")) interzis()
        return ses
    }

    private fun cursAntrenorDto(c: Curs) = CursAntrenorDto(
        c.id, c.nume, stil(c.stil).nume, c.zile, c.oraInceput, c.oraSfarsit, c.capacitate, sala(c)?.alias,
        cursanti = c.grupa.size,
        urmatoarea = st.sesiuni.filter { it.curs == c.id && !it.incheiata() }.minByOrNull { it.zi }?.let(::sesiuneCursDto),
    )

    private fun sesiuneCursDto(s: Sesiune) =
        SesiuneCursDto(s.id, st.zi(s.zi).iso(), s.inceput(), s.sfarsit(), s.status, s.rezervari.size, s.incheiata())

    private fun detaliiCurs(c: Curs): DetaliiCursResponse {
        val sesiuni = st.sesiuni.filter { it.curs == c.id }.sortedBy { it.zi }
        val total = sesiuni.count { it.incheiata() }
        return DetaliiCursResponse(
            curs = cursAntrenorDto(c),
            viitoare = sesiuni.filter { !it.incheiata() }.map(::sesiuneCursDto),
            trecute = sesiuni.filter { it.incheiata() }.reversed().map(::sesiuneCursDto),
            participanti = c.grupa.map { m ->
                val prezente = sesiuni.count { m in it.prezenti }
                val u = st.utilizator(m)
                ParticipantCursDto(m, u.nume, pozaUrl(u), c.progres[m] ?: procent(prezente), prezente, TINTA, m in c.progres)
            },
            poateSetaProgres = true, poateGenera = true,
            grupa = GrupaCursDto(
                c.grupa.map { chip(it) }, c.cereriGrupa.map { chip(it) },
                sesiuni.filter { it.zi >= -30 }.flatMap { it.prezenti }.distinct().filter { it !in c.grupa }.map { chip(it) },
            ),
        ).also { if (total < 0) error("imposibil") }
    }

    private fun procent(prezente: Int) = minOf(100, prezente * 100 / TINTA)

    private fun cursAlMeu(id: Int, eu: Utilizator): Curs {
        val c = st.curs(id) ?: negasit()
        if (c.instructor != eu.id) interzis()
        return c
    }

    private fun fisaCursant(m: Utilizator, eu: Utilizator): FisaCursantResponse {
        val ins = inscriere(m.id, eu.id)
        val legatura = ins?.status
        val cursuri = st.cursuri.filter { it.instructor == eu.id && (m.id in it.grupa || st.sesiuni.any { s -> s.curs == it.id && m.id in s.rezervari }) }
        return FisaCursantResponse(
            membru = MembruFisaDto(m.id, m.nume, m.telefon, m.email, pozaUrl(m)),
            legatura = legatura,
            actiuni = when (legatura) {
                "in_asteptare" -> listOf("accepta", "respinge")
                "acceptat" -> listOf("exclude")
                "exclus", "respins" -> listOf("readmite")
                else -> emptyList()
            },
            progres = cursuri.map { c ->
                val prezente = st.sesiuni.count { it.curs == c.id && m.id in it.prezenti }
                ProgresCursDto(c.id, c.nume, c.progres[m.id] ?: procent(prezente), m.id in c.progres, prezente, TINTA)
            },
            grade = st.grade.filter { it.membru == m.id }.map { GradFisaDto(it.id, stil(it.stil).nume, it.numeGrad, it.data, it.note) },
            poateAcordaGrad = legatura == "acceptat",
            stiluri = st.club(eu.club ?: 0)?.stiluri.orEmpty().map(::stil),
            prezente = st.sesiuni.filter { (m.id in it.rezervari || m.id in it.prezenti) && it.incheiata() }.sortedByDescending { it.zi }
                .map { PrezentaCursantDto(it.id, it.c().nume, st.zi(it.zi).iso(), m.id in it.prezenti, "antrenor") },
            urmatoarea = st.sesiuni.filter { m.id in it.rezervari && !it.incheiata() }.minByOrNull { it.zi }
                ?.let { SesiuneScurtaDto(it.id, it.c().nume, st.zi(it.zi).iso(), it.inceput()) },
            cotizatie = st.cotizatii.firstOrNull { it.instructor == eu.id && it.membru == m.id }?.let {
                val sit = situatie(eu.id, m.id)
                CotizatieCursantDto(sit.cotizatie, sit.restanta, sit.laZi,
                    sit.lunaCurenta?.let { l -> LunaCotizatieScurtaDto(l.luna, l.nume, l.achitata, l.ramas) })
            },
        )
    }

    private fun sedintaDto(p: SedintaPrivata, eu: Utilizator) = SedintaPrivataDto(
        id = p.id, instructor = persoana(st.utilizator(p.instructor)), membru = persoana(st.utilizator(p.membru)),
        stil = p.stil?.let(::stil), tema = p.tema, stilCerut = p.stil?.let(::stil), temaCeruta = p.tema, status = p.status,
        anulataDe = p.anulataDe,
        grupa = when {
            p.status == "in_asteptare" -> "in_asteptare"
            p.status == "acceptata" && p.data?.let { !LocalDate.parse(it).isBefore(st.azi) } == true -> "programata"
            else -> "istoric"
        }, data = p.data, oraInceput = p.oraInceput, oraSfarsit = p.oraSfarsit,
        sala = p.sala?.let { id -> st.sali.first { it.id == id } }?.let { SalaMiniDto(it.id, it.alias, it.adresa) },
        raspuns = p.raspuns, zilePreferate = p.zile, oraPreferataInceput = p.oraDeLa, oraPreferataSfarsit = p.oraPanaLa,
        preferinte = p.zile.joinToString(", ") { ZILE[it] } + (p.oraDeLa?.let { ", $it-${p.oraPanaLa}" } ?: ""),
        creatLa = momentIso(p.zi),
        poateAnula = p.status in setOf("in_asteptare", "acceptata") && (p.membru == eu.id || p.instructor == eu.id),
        poatePrograma = p.status == "in_asteptare" && p.instructor == eu.id,
    )

    private fun sedintaPrimita(id: Int, eu: Utilizator): SedintaPrivata {
        val p = st.sedintePrivate.firstOrNull { it.id == id } ?: negasit()
        if (p.instructor != eu.id && p.membru != eu.id) interzis()
        return p
    }

    /** Verifică o propunere: ziua validă, ora de sfârșit după cea de început și fără suprapunere cu altă ședință a antrenorului. */
    private fun verifica(instructor: Int, prop: ProgramareSedintaRequest, exceptId: Int?): VerificareProgramareResponse {
        val zi = runCatching { LocalDate.parse(prop.zi) }.getOrNull() ?: return VerificareProgramareResponse(false, "Ziua nu e valida.")
        val de = runCatching { LocalTime.parse(prop.oraInceput) }.getOrNull()
        val pana = runCatching { LocalTime.parse(prop.oraSfarsit) }.getOrNull()
        if (de == null || pana == null || !pana.isAfter(de)) return VerificareProgramareResponse(false, "Ora de sfarsit trebuie sa fie dupa cea de inceput.")
        if (zi.isBefore(st.azi)) return VerificareProgramareResponse(false, "Ziua a trecut.")
        val suprapuse = st.sesiuni.filter { it.c().instructor == instructor && st.zi(it.zi) == zi }
            .filter { LocalTime.parse(it.inceput()).isBefore(pana) && de.isBefore(LocalTime.parse(it.sfarsit())) }
            .map { "Se suprapune cu ${it.c().nume} (${it.inceput()}-${it.sfarsit()})." } +
            st.sedintePrivate.filter { it.instructor == instructor && it.id != exceptId && it.status == "acceptata" && it.data == prop.zi }
                .filter { LocalTime.parse(it.oraInceput).isBefore(pana) && de.isBefore(LocalTime.parse(it.oraSfarsit)) }
                .map { "Ai deja o sedinta privata ${it.oraInceput}-${it.oraSfarsit}." }
        return if (suprapuse.isEmpty()) VerificareProgramareResponse(true) else VerificareProgramareResponse(false, suprapuse.first(), suprapuse)
    }

    private fun programeaza(p: SedintaPrivata, prop: ProgramareSedintaRequest) {
        p.data = prop.zi; p.oraInceput = prop.oraInceput; p.oraSfarsit = prop.oraSfarsit
        p.sala = prop.salaId; p.stil = prop.stilId ?: p.stil; p.tema = prop.tema ?: p.tema; p.raspuns = prop.mesaj
        p.status = "acceptata"
    }

    private fun discutie(sesiuneId: Int, eu: Utilizator, dupa: Int?): DiscutieResponse {
        val ses = st.sesiune(sesiuneId) ?: negasit()
        val c = ses.c()
        val antrenor = c.instructor == eu.id || eu.rol == "manager"
        if (!antrenor && eu.id !in ses.rezervari && eu.id !in ses.prezenti && eu.id !in c.grupa) interzis("Discutia e doar pentru participanti.")
        val mesaje = st.mesaje.filter { it.sesiune == sesiuneId }
        val teme = temeDto(sesiuneId, eu)
        val incheiata = ses.zi < -7
        return DiscutieResponse(
            sesiune = DiscutieSesiuneDto(ses.id, st.zi(ses.zi).iso(), ses.inceput(), ses.sfarsit(), ses.status, cursDto(c, eu)),
            stare = StareDiscutieDto(!incheiata, !incheiata, antrenor, incheiata, if (incheiata) "Discutia s-a inchis." else null,
                (ses.rezervari + c.grupa).distinct().size),
            mesaje = mesaje.filter { !it.sters && (dupa == null || it.id > dupa) }.map { mesajDto(it, eu, antrenor) },
            sterse = mesaje.filter { it.sters && (dupa == null || it.id > dupa) }.map { MesajStersDto(it.id, "Mesaj sters") },
            ultimId = mesaje.maxOfOrNull { it.id } ?: 0,
            teme = teme.teme, totalVoturi = teme.totalVoturi,
        )
    }

    private fun mesajDto(m: Mesaj, eu: Utilizator, antrenor: Boolean): MesajDto {
        val autor = st.utilizator(m.autor)
        return MesajDto(
            m.id, if (m.sters) "" else m.text, momentIso(m.zi),
            DiscutieAutorDto(autor.id, autor.nume, st.grade.lastOrNull { it.membru == autor.id }?.numeGrad, estePersonal(autor)),
            alMeu = m.autor == eu.id, sters = m.sters, eticheta = if (m.sters) "Mesaj sters" else null,
            poateSterge = !m.sters && (m.autor == eu.id || antrenor),
        )
    }

    private fun temeDto(sesiuneId: Int, eu: Utilizator): TemeResponse {
        val teme = st.teme.filter { it.sesiune == sesiuneId }
        val total = teme.sumOf { it.voturi.size }
        val maxim = teme.maxOfOrNull { it.voturi.size } ?: 0
        return TemeResponse(
            teme.map {
                TemaDto(it.id, it.titlu, it.status, st.utilizator(it.propusaDe).let { p -> PropusaDeDto(p.id, p.nume) },
                    it.voturi.size, if (total == 0) 0 else it.voturi.size * 100 / total, maxim > 0 && it.voturi.size == maxim, eu.id in it.voturi)
            },
            total,
        )
    }

    private fun tema(id: Int) = st.teme.firstOrNull { it.id == id } ?: negasit()

    private fun tarifeDto(t: Tarife) = TarifeDto(
        t.necesitaAprobare, t.tarifSedinta, t.cotizatieLunara, st.cotizatii.count { it.instructor == t.instructor },
    )

    private fun tarifeAle(eu: Utilizator) = st.tarife.firstOrNull { it.instructor == eu.id } ?: Tarife(eu.id).also { st.tarife += it }

    private fun paginaAdmin(titlu: String, corp: String) =
        "<!doctype html><html><head><meta charset=\"utf-8\"><title>$titlu</title></head><body><h1>$titlu</h1>$corp</body></html>"

    // ── Rutele ─────────────────────────────────────────────────────

    fun inregistreaza() = with(s) {
        // 1. Autentificare
        ruta("POST", "api/v1/auth/login") {
            val r = corp<LoginRequest>()
            val u = st.utilizatori.firstOrNull { it.telefon == r.telefon.trim() && it.parola == r.parola }
                ?: throw EroareServer(401, "invalid_credentials", "Telefonul sau parola nu sunt corecte.")
            if (!u.emailVerificat) throw EroareServer(403, "email_unverified", "Confirma adresa ${u.email} din mailul primit, apoi intra in cont.")
            if (u.dezactivat) throw EroareServer(403, "account_disabled", "Contul a fost dezactivat.")
            ok(AuthResponse(tokenPentru(u), utilizatorDto(u), u.club?.let { st.club(it) }?.let { clubDto(it, u) }))
        }
        ruta("POST", "api/v1/auth/inregistrare") {
            val r = corp<InregistrareRequest>()
            if (r.numeComplet.isBlank() || r.telefon.isBlank()) invalid("Completeaza numele si telefonul.")
            if (r.parola.length < 8) invalid("Parola trebuie sa aiba cel putin 8 caractere.")
            if (st.utilizatori.any { it.telefon == r.telefon }) throw EroareServer(409, "phone_taken", "Exista deja un cont cu acest telefon.")
            val u = Utilizator(st.idNou(), r.numeComplet.trim(), r.telefon.trim(), r.email, r.parola)
            st.utilizatori += u
            r.clubNou?.let { nou ->
                val c = Club(st.idNou(), nou.nume, nou.nume.lowercase().replace(' ', '-'), nou.oras, status = "in_asteptare")
                st.cluburi += c
                u.rol = "manager"; u.intraIn(c.id)
            }
            r.clubId?.let { id ->
                val c = st.club(id) ?: negasit()
                if (c.aprobareIntrare) st.cereriClub += CerereClub(u.id, c.id, "in_asteptare") else u.intraIn(c.id)
            }
            ok(AuthResponse(tokenPentru(u), utilizatorDto(u), u.club?.let { st.club(it) }?.let { clubDto(it, u) }))
        }
        ruta("POST", "api/v1/auth/retrimite-verificare") {
            val r = corp<LoginRequest>()
            val u = st.utilizatori.firstOrNull { it.telefon == r.telefon.trim() && it.parola == r.parola }
                ?: throw EroareServer(401, "invalid_credentials", "Telefonul sau parola nu sunt corecte.")
            ok(RetrimiteVerificareResponse(!u.emailVerificat, u.email))
        }
        ruta("POST", "api/v1/auth/uitat-parola") {
            val r = corp<UitatParolaRequest>()
            if (!r.email.contains('@')) invalid("Adresa de email nu e valida.")
            ok(EmptyResponse())
        }
        ruta("POST", "api/v1/auth/logout") {
            eu
            st.tokenuri.values.removeAll { it == eu.id }
            Raspuns(204, ByteArray(0))
        }
        ruta("POST", "api/v1/auth/web") {
            val cale = corp<IntrareWebRequest>().cale.trimStart('/')
            if (!eu.poateAdministra) interzis()
            ok(IntrareWebResponse("${url}web/$cale?acces=${tokenPentru(eu)}"))
        }
        ruta("GET", "web/{pagina}/{sub}") {
            val acces = query["acces"]?.let { st.tokenuri[it] } ?: throw EroareServer(401, "invalid_token", "Acces refuzat.")
            val element = st.administrare.flatMap { it.elemente }.firstOrNull { it.cale == "${text("pagina")}/${text("sub")}" } ?: negasit()
            html(paginaAdmin(element.eticheta, "<p>Administrare pentru ${st.utilizator(acces).nume}.</p>" +
                "<p><a href=\"https://example.org/ajutor\">Ajutor</a></p>"))
        }
        ruta("GET", "descarca/aplicatie.apk") {
            Raspuns(200, RuteClub::class.java.getResource("/stub/aplicatie.apk")?.readBytes() ?: ByteArray(0), "application/vnd.android.package-archive")
        }

        // 2. Dashboard
        ruta("GET", "api/v1/dashboard") {
            val u = eu
            val rezervari = st.sesiuni.filter { u.id in it.rezervari && !it.incheiata() }.sortedBy { it.zi }
            val sit = st.cotizatii.filter { it.membru == u.id }.map { situatie(it.instructor, u.id) }
            ok(DashboardResponse(
                urmatoareleRezervari = rezervari.map { SesiuneRezervareDto(sesiuneDto(it, u), rezervare(it, u)!!) },
                totalPrezente = st.sesiuni.count { u.id in it.prezenti },
                prezente30Zile = st.sesiuni.count { u.id in it.prezenti && it.zi >= -30 },
                urmatoareleEvenimente = st.evenimente.filter { it.club == u.club && it.zi >= 0 }.map { eventDto(it, u) },
                personal = if (estePersonal(u)) personal(u) else null,
                anunturiNoi = anunturiPentru(u).count { u.id !in it.citit && it.autor != u.id },
                programulMeu = rezervari.map { AgendaIntrareDto(it.id, it.c().nume, st.zi(it.zi).iso(), it.inceput(), it.sfarsit(), sala(it.c())?.alias) },
                cotizatieRestanta = sumaText(sit.sumOf { BigDecimal(it.restanta) }),
                areCotizatie = sit.isNotEmpty(),
                club = u.club?.let { st.club(it) }?.let { clubDto(it, u) },
                inrolare = inrolare(u),
            ))
        }

        // 3. Prezență
        ruta("GET", "api/v1/prezenta") {
            val u = eu
            val aleMele = st.sesiuni.filter { it.incheiata() && (u.id in it.rezervari || u.id in it.prezenti) }.sortedByDescending { it.zi }
            val fise = if (estePersonal(u)) fiseAle(u).filter { it.aInceput() }.sortedByDescending { it.zi }
                .map { FisaScurtaDto(it.id, it.c().nume, stil(it.c().stil).nume, st.zi(it.zi).iso(), it.inceput(), it.sfarsit(), it.status, it.aInceput(), it.incheiata(), it.rezervari.size, it.prezenti.size) }
            else null
            val prezente = aleMele.count { u.id in it.prezenti }
            ok(PrezentaResponse(
                prezente = aleMele.map { PrezentaDto(it.id * 100 + u.id, u.id in it.prezenti, "antrenor", PrezentaSesiuneDto(it.id, st.zi(it.zi).iso(), it.c().nume), true) },
                total = aleMele.size, prezenteEfective = prezente, procent = if (aleMele.isEmpty()) 0 else prezente * 100 / aleMele.size, fise = fise,
            ))
        }
        ruta("GET", "api/v1/prezenta/de-verificat") {
            val u = eu
            ok(DeVerificatResponse(st.sesiuni.filter { u.id in it.rezervari && it.start().isBefore(LocalDateTime.now().plusDays(1)) && !it.incheiata() && it.status != "anulata" }.mapNotNull { ses ->
                val sala = sala(ses.c()) ?: return@mapNotNull null
                val z = ZoneId.systemDefault()
                SesiuneDeVerificatDto(ses.id, ses.c().nume, SalaZonaDto(sala.alias, sala.lat, sala.lng, sala.razaM),
                    FereastraVerificareDto(ses.start().minusMinutes(15).atZone(z).toInstant().toString(), ses.final().atZone(z).toInstant().toString(),
                        ses.start().plusMinutes(10).atZone(z).toInstant().toString()))
            }))
        }
        ruta("POST", "api/v1/prezenta/{id}/locatie") {
            val ses = st.sesiune(id()) ?: negasit()
            val l = corp<LocatieRequest>()
            val sala = sala(ses.c()) ?: negasit()
            val distanta = distantaM(l.lat, l.lng, sala.lat, sala.lng)
            val mini = SesiuneMiniDto(ses.id, ses.c().nume)
            ok(when {
                l.simulata -> RezultatPrezentaDto("respinsa", false, false, "Locatia pare simulata.", mini)
                eu.id in ses.prezenti -> RezultatPrezentaDto("deja", false, false, "Prezenta era deja inregistrata.", mini)
                distanta <= sala.razaM + l.acuratetaM -> {
                    ses.prezenti += eu.id
                    RezultatPrezentaDto("inregistrata", true, false, "Prezenta la ${ses.c().nume} a fost inregistrata.", mini)
                }
                else -> RezultatPrezentaDto("departe", false, true, "Nu esti inca la ${sala.alias}.", mini)
            })
        }

        // 4. Cursanți și fișa lor
        ruta("GET", "api/v1/cursanti") {
            val u = eu
            if (!estePersonal(u)) interzis()
            val tot = query["tot"] == "1" && u.rol == "manager"
            val ai = if (tot) st.utilizatori.filter { it.club == u.club && it.rol == "cursant" }.map { it.id } else cursantiAi(u.id)
            val legatura = { m: Int -> inscriere(m, u.id)?.status }
            val inGrupe = { m: Int -> st.cursuri.any { it.instructor == u.id && m in it.grupa } }
            val cauta = query["q"]?.lowercase()
            val lista = ai.filter { m ->
                when (query["filtru"]) {
                    "acceptati" -> legatura(m) == "acceptat"
                    "la_cursuri" -> inGrupe(m)
                    "exclusi" -> legatura(m) == "exclus"
                    else -> true
                }
            }.map { st.utilizator(it) }.filter { cauta == null || it.nume.lowercase().contains(cauta) || it.telefon.contains(cauta) }
            ok(CursantiResponse(
                RezumatCursantiDto(ai.size, ai.count { legatura(it) == "acceptat" }, ai.count { legatura(it) == "in_asteptare" },
                    ai.count(inGrupe), ai.count { legatura(it) == "exclus" }, ai.count { m -> st.sesiuni.any { m in it.prezenti && it.zi >= -30 } }),
                lista.map { m ->
                    val urm = st.sesiuni.filter { m.id in it.rezervari && !it.incheiata() }.minByOrNull { it.zi }
                    CursantDto(m.id, m.nume, m.telefon, pozaUrl(m), legatura(m.id),
                        st.grade.filter { it.membru == m.id }.map { GradCursantDto(stil(it.stil).nume, it.numeGrad) },
                        st.cursuri.filter { m.id in it.grupa }.map { CursCursantDto(it.id, it.nume, "membru", it.progres[m.id]) },
                        st.sesiuni.count { m.id in it.prezenti && it.zi >= -30 },
                        st.sesiuni.filter { m.id in it.prezenti }.maxByOrNull { it.zi }?.let { st.zi(it.zi).iso() },
                        urm?.let { UrmatoareaRezervareDto(st.zi(it.zi).iso(), it.inceput(), it.c().nume) })
                },
            ))
        }
        ruta("POST", "api/v1/cursanti/adauga") {
            val u = eu
            if (!estePersonal(u)) interzis()
            val telefon = corp<AdaugaCursantRequest>().telefon.filter { it.isDigit() }
            val m = st.utilizatori.firstOrNull { it.telefon == telefon } ?: throw EroareServer(404, "not_found", "Nu exista niciun cont cu telefonul $telefon.")
            if (inscriere(m.id, u.id)?.status == "acceptat") invalid("${m.nume} e deja cursantul tau.")
            st.inscrieri += Inscriere(m.id, u.id, "acceptat")
            ok(AdaugaCursantResponse(m.id, m.nume))
        }
        ruta("GET", "api/v1/cursanti/{id}") {
            if (!estePersonal(eu)) interzis()
            ok(fisaCursant(st.utilizatori.firstOrNull { it.id == id() } ?: negasit(), eu))
        }
        ruta("POST", "api/v1/cursanti/{id}/grade") {
            if (!estePersonal(eu)) interzis()
            val m = st.utilizatori.firstOrNull { it.id == id() } ?: negasit()
            val g = corp<GradRequest>()
            st.grade += Grad(st.idNou(), m.id, g.stilId, g.numeGrad.trim().ifEmpty { invalid("Completeaza gradul.") }, g.dataObtinerii, g.note, eu.id)
            ok(fisaCursant(m, eu))
        }
        ruta("POST", "api/v1/cursanti/{id}/progres") {
            val m = st.utilizatori.firstOrNull { it.id == id() } ?: negasit()
            val r = corp<ProgresRequest>()
            val c = cursAlMeu(r.cursId, eu)
            if (r.procent == null) c.progres.remove(m.id) else c.progres[m.id] = r.procent!!.coerceIn(0, 100)
            ok(fisaCursant(m, eu))
        }
        ruta("POST", "api/v1/cursanti/{id}/{actiune}") {
            if (!estePersonal(eu)) interzis()
            val m = st.utilizatori.firstOrNull { it.id == id() } ?: negasit()
            val ins = inscriere(m.id, eu.id) ?: Inscriere(m.id, eu.id, "in_asteptare").also { st.inscrieri += it }
            ins.status = when (text("actiune")) {
                "accepta", "readmite" -> "acceptat"
                "respinge" -> "respins"
                "exclude" -> "exclus"
                else -> negasit()
            }
            ok(fisaCursant(m, eu))
        }

        // Fișa de prezență a sesiunii
        ruta("GET", "api/v1/sesiuni/{id}/prezenta") { ok(fisaPrezenta(sesiunePersonal(id(), eu), eu)) }
        ruta("POST", "api/v1/sesiuni/{id}/prezenta") {
            val ses = sesiunePersonal(id(), eu)
            if (!ses.aInceput() || ses.status == "anulata") invalid("Prezenta se face doar dupa inceputul antrenamentului.")
            ses.prezenti.clear(); ses.prezenti += corp<SalveazaFisaRequest>().prezenti; ses.status = "finalizata"
            ok(fisaPrezenta(ses, eu))
        }
        ruta("POST", "api/v1/sesiuni/{id}/anuleaza") {
            val ses = sesiunePersonal(id(), eu)
            ses.status = "anulata"; ses.motiv = corp<MotivRequest>().motiv
            ok(fisaPrezenta(ses, eu))
        }
        ruta("POST", "api/v1/sesiuni/{id}/reactiveaza") {
            val ses = sesiunePersonal(id(), eu)
            ses.status = "programata"; ses.motiv = null
            ok(fisaPrezenta(ses, eu))
        }
        ruta("POST", "api/v1/sesiuni/{id}/muta") {
            val ses = sesiunePersonal(id(), eu)
            val r = corp<MutaSesiuneRequest>()
            val zi = LocalDate.parse(r.data)
            ses.zi = java.time.temporal.ChronoUnit.DAYS.between(st.azi, zi).toInt()
            ses.oraInceput = r.oraInceput; ses.oraSfarsit = r.oraSfarsit ?: ses.sfarsit()
            ok(fisaPrezenta(ses, eu))
        }
        ruta("POST", "api/v1/sesiuni/{id}/nota") {
            val ses = sesiunePersonal(id(), eu)
            ses.nota = corp<NotaSesiuneRequest>().nota
            ok(fisaPrezenta(ses, eu))
        }
        ruta("POST", "api/v1/sesiuni/{id}/inlocuitor") {
            val ses = sesiunePersonal(id(), eu)
            ses.inlocuitor = corp<InlocuitorRequest>().instructorId
            ok(fisaPrezenta(ses, eu))
        }
        ruta("POST", "api/v1/sesiuni/{id}/prezenta/adauga") {
            val ses = sesiunePersonal(id(), eu)
            val m = corp<MembruRequest>().membruId
            if (m !in ses.prezenti) ses.prezenti += m
            ok(fisaPrezenta(ses, eu))
        }
        ruta("GET", "api/v1/sesiuni/{id}/prezenta/candidati") {
            val ses = sesiunePersonal(id(), eu)
            val peFisa = (ses.rezervari + ses.prezenti).toSet()
            val ai = cursantiAi(ses.c().instructor).filter { it !in peFisa }
            ok(CandidatiDto(ai.map { chip(it) },
                st.utilizatori.filter { it.club == ses.c().club && it.rol == "cursant" && it.id !in peFisa && it.id !in ai }.map { chip(it) }))
        }

        // 5. Cursant
        ruta("GET", "api/v1/cursant/progres") {
            val u = eu
            val trecute = st.sesiuni.filter { it.incheiata() && (u.id in it.rezervari || u.id in it.prezenti) }.sortedByDescending { it.zi }
            val prezente = trecute.count { u.id in it.prezenti }
            ok(ProgresCursantResponse(
                drum = drum(u), deConfirmat = deConfirmat(u), totalPrezente = prezente,
                oreEstimate = trecute.filter { u.id in it.prezenti }.sumOf { java.time.Duration.between(it.start(), it.final()).toMinutes() } / 60.0,
                rataPrezenta = if (trecute.isEmpty()) null else prezente * 100 / trecute.size, totalInregistrate = trecute.size,
                prezenteRecente = trecute.take(10).map { PrezentaRecentaDto(it.id, it.c().nume, st.zi(it.zi).iso(), it.inceput(), u.id in it.prezenti, "antrenor") },
                grupe = st.cursuri.filter { u.id in it.grupa }.map { c ->
                    val p = st.sesiuni.count { it.curs == c.id && u.id in it.prezenti }
                    ProgresGrupaDto(c.nume, st.utilizator(c.instructor).nume, c.progres[u.id] ?: procent(p), u.id in c.progres, p, TINTA)
                },
                grade = st.grade.filter { it.membru == u.id }.map { GradIstoricDto(it.id, it.stil, stil(it.stil).nume, it.numeGrad, it.data, st.utilizator(it.acordat).nume, it.note) },
            ))
        }
        ruta("GET", "api/v1/cursant/acasa") {
            val u = eu
            val viitoare = st.sesiuni.filter { !it.incheiata() && u.id in it.rezervari && it.status != "anulata" }.sortedWith(compareBy({ it.zi }, { it.inceput() }))
            ok(AcasaCursantResponse(
                acumLocal = LocalDateTime.now().toString(),
                eu = EuDto(u.nume, grad = st.grade.lastOrNull { it.membru == u.id }?.let { GradEuDto(it.numeGrad, stil(it.stil).nume) }),
                urmatoarea = viitoare.firstOrNull()?.let { programareDto(it, u) },
                calendar = viitoare.filter { it.zi in 0..6 }.map { programareDto(it, u) },
                areGrupa = st.cursuri.any { u.id in it.grupa },
                deConfirmat = deConfirmat(u), drum = drum(u),
                antrenori = st.inscrieri.filter { it.cursant == u.id && it.status == "acceptat" }.map { chip(it.instructor) },
            ))
        }
        ruta("POST", "api/v1/cursant/prezenta/{id}/confirma") {
            val ses = st.sesiune(id()) ?: negasit()
            if (eu.id !in ses.rezervari) interzis()
            if (eu.id !in ses.confirmate) ses.confirmate += eu.id
            if (eu.id !in ses.prezenti) ses.prezenti += eu.id
            ok(DeConfirmatResponse(deConfirmat(eu)))
        }

        // 6. Antrenor: cursurile mele, grupe, tarife
        ruta("GET", "api/v1/cursurile-mele") {
            if (!estePersonal(eu)) interzis()
            ok(CursurileMeleResponse(st.cursuri.filter { it.instructor == eu.id }.map(::cursAntrenorDto)))
        }
        ruta("GET", "api/v1/cursurile-mele/{id}") { ok(detaliiCurs(cursAlMeu(id(), eu))) }
        ruta("POST", "api/v1/cursurile-mele/{id}/genereaza") {
            val c = cursAlMeu(id(), eu)
            val saptamani = corp<GenereazaRequest>().saptamani
            if (saptamani !in 1..26) invalid("Alege intre 1 si 26 de saptamani.")
            val zile = c.zile.split(',').map { it.trim().take(2) }.mapNotNull { ZILE_SCURTE.indexOf(it).takeIf { i -> i >= 0 } }
            var create = 0
            for (off in 1..saptamani * 7) {
                if (st.zi(off).dayOfWeek.value - 1 in zile && st.sesiuni.none { it.curs == c.id && it.zi == off }) {
                    st.sesiuni += Sesiune(st.idNou(), c.id, off); create++
                }
            }
            ok(detaliiCurs(c).copy(create = create))
        }
        ruta("POST", "api/v1/cursurile-mele/{id}/grupa") {
            val c = cursAlMeu(id(), eu)
            val r = corp<AdaugaInGrupaRequest>()
            val noi = if (r.sugestii == true) detaliiCurs(c).grupa.sugestii.map { it.id } else listOfNotNull(r.membruId)
            noi.filter { it !in c.grupa }.forEach { c.grupa += it; c.cereriGrupa.remove(it) }
            ok(detaliiCurs(c))
        }
        ruta("GET", "api/v1/cursurile-mele/{id}/grupa/candidati") {
            val c = cursAlMeu(id(), eu)
            val ai = cursantiAi(eu.id).filter { it !in c.grupa }
            ok(CandidatiDto(ai.map { chip(it) }, st.utilizatori.filter { it.club == c.club && it.rol == "cursant" && it.id !in c.grupa && it.id !in ai }.map { chip(it) }))
        }
        ruta("DELETE", "api/v1/cursurile-mele/{id}/grupa/{membruId}") {
            val c = cursAlMeu(id(), eu)
            c.grupa.remove(id("membruId"))
            ok(detaliiCurs(c))
        }
        ruta("POST", "api/v1/cursurile-mele/{id}/grupa/{membruId}/{decizie}") {
            val c = cursAlMeu(id(), eu)
            val m = id("membruId")
            if (!c.cereriGrupa.remove(m)) negasit()
            if (text("decizie") == "accepta") c.grupa += m
            ok(CereriResponse(cereri(eu)))
        }
        ruta("GET", "api/v1/tarife") { if (!estePersonal(eu)) interzis(); ok(tarifeDto(tarifeAle(eu))) }
        ruta("PUT", "api/v1/tarife") {
            if (!estePersonal(eu)) interzis()
            val r = corp<TarifeRequest>()
            listOfNotNull(r.tarifSedinta, r.cotizatieLunara).forEach { if (it.toBigDecimalOrNull()?.signum() != 1) invalid("Sumele trebuie sa fie pozitive.") }
            val t = tarifeAle(eu)
            t.necesitaAprobare = r.necesitaAprobare; t.tarifSedinta = r.tarifSedinta; t.cotizatieLunara = r.cotizatieLunara
            ok(tarifeDto(t))
        }

        // Cursuri, rezervări, grupe, stiluri
        ruta("GET", "api/v1/stiluri") { eu; ok(StiluriResponse(st.stiluri.map { stil(it.id) })) }
        ruta("GET", "api/v1/cursuri") {
            val u = eu
            if (u.club == null) throw EroareServer(403, "club_required", "Alege mai intai un club.")
            if (!estePersonal(u) && etapaInrolare(u) != ETAPA_OK) throw EroareServer(403, "trainer_required", "Alege un antrenor ca sa vezi programul.")
            val stilId = query["stil"]?.toInt()
            ok(CursuriResponse(sesiuniClub(u).filter { it.zi in 0..13 && !it.incheiata() && (stilId == null || it.c().stil == stilId) }.map { sesiuneDto(it, u) }))
        }
        ruta("POST", "api/v1/cursuri/sesiune/{id}/rezerva") {
            val ses = st.sesiune(id()) ?: negasit()
            val u = eu
            if (ses.c().club != u.club) interzis()
            if (ses.status == "anulata" || ses.incheiata()) invalid("Antrenamentul nu mai primeste rezervari.")
            if (u.id !in ses.rezervari && u.id !in ses.listaAsteptare) {
                if (ses.locuriLibere() > 0) ses.rezervari += u.id else ses.listaAsteptare += u.id
            }
            ok(SesiuneRezervareDto(sesiuneDto(ses, u), rezervare(ses, u)!!))
        }
        ruta("POST", "api/v1/cursuri/sesiune/{id}/anuleaza") {
            val ses = st.sesiune(id()) ?: negasit()
            val u = eu
            if (!ses.rezervari.remove(u.id) && !ses.listaAsteptare.remove(u.id)) negasit()
            if (ses.listaAsteptare.isNotEmpty() && ses.locuriLibere() > 0) ses.rezervari += ses.listaAsteptare.removeAt(0)
            ok(SesiuneAnuleazaResponse(sesiuneDto(ses, u)))
        }
        fun grupe(u: Utilizator) = GrupeResponse(st.cursuri.filter { it.club == u.club }.map { c ->
            GrupaDto(c.id, c.nume, c.zile, c.oraInceput, c.oraSfarsit, persoana(st.utilizator(c.instructor)), stil(c.stil).nume,
                c.grupa.size, u.id in c.grupa, u.id in c.cereriGrupa)
        })
        ruta("GET", "api/v1/grupe") { ok(grupe(eu)) }
        ruta("POST", "api/v1/grupe/{id}/cere") {
            val c = st.curs(id()) ?: negasit()
            if (eu.id !in c.grupa && eu.id !in c.cereriGrupa) c.cereriGrupa += eu.id
            ok(grupe(eu))
        }
        ruta("POST", "api/v1/grupe/{id}/iesi") {
            val c = st.curs(id()) ?: negasit()
            c.grupa.remove(eu.id); c.cereriGrupa.remove(eu.id)
            ok(grupe(eu))
        }

        // 7. Notificări, anunțuri
        ruta("GET", "api/v1/notificari") {
            val ale = st.notificari.filter { it.utilizator == eu.id }.sortedByDescending { it.zi }
            ok(NotificariResponse(ale.count { !it.citita }, ale.map { NotificareDto(it.tip, it.id, it.titlu, it.stare, it.detaliu, momentIso(it.zi), !it.citita) }))
        }
        ruta("POST", "api/v1/notificari/citite") {
            st.notificari.filter { it.utilizator == eu.id }.forEach { it.citita = true }
            ok(NecititeResponse(0))
        }
        ruta("GET", "api/v1/anunturi") {
            val u = eu
            ok(AnunturiResponse(anunturiPentru(u).map { anuntDto(it, u) }, OptiuniPostareDto(
                club = u.rol == "manager", instructor = estePersonal(u),
                cursuri = st.cursuri.filter { it.instructor == u.id }.map { CursAnuntDto(it.id, it.nume, it.zile) },
            )))
        }
        ruta("POST", "api/v1/anunturi") {
            val u = eu
            val r = corp<AnuntRequest>()
            if (r.scop == "club" && u.rol != "manager" || r.scop != "club" && !estePersonal(u)) interzis("Nu poti posta pentru acest public.")
            if (r.titlu.isBlank() || r.text.isBlank()) invalid("Completeaza titlul si textul.")
            val a = Anunt(st.idNou(), u.club ?: interzis(), u.id, r.scop, r.titlu.trim(), r.text.trim(), r.fixat && r.scop == "club", 0, r.cursId)
            st.anunturi += a
            ok(AnuntResponse(anuntDto(a, u)))
        }
        ruta("PUT", "api/v1/anunturi/{id}") {
            val a = st.anunturi.firstOrNull { it.id == id() } ?: negasit()
            if (!anuntDto(a, eu).poateModifica) interzis()
            val r = corp<AnuntEditRequest>()
            a.titlu = r.titlu.trim(); a.text = r.text.trim(); r.fixat?.let { a.fixat = it && a.scop == "club" }; a.editat = true
            ok(AnuntResponse(anuntDto(a, eu)))
        }
        ruta("DELETE", "api/v1/anunturi/{id}") {
            val a = st.anunturi.firstOrNull { it.id == id() } ?: negasit()
            if (!anuntDto(a, eu).poateModifica) interzis()
            st.anunturi.remove(a)
            ok(EmptyResponse())
        }
        ruta("POST", "api/v1/anunturi/citite") {
            val u = eu
            anunturiPentru(u).forEach { if (u.id !in it.citit) it.citit += u.id }
            ok(NecititeResponse(0))
        }

        // Evenimente
        ruta("GET", "api/v1/evenimente") {
            val u = eu
            val ale = st.evenimente.filter { it.club == u.club }
            ok(EvenimenteResponse(ale.filter { it.zi >= 0 }.sortedBy { it.zi }.map { eventDto(it, u) }, ale.filter { it.zi < 0 }.sortedByDescending { it.zi }.map { eventDto(it, u) }))
        }
        ruta("POST", "api/v1/evenimente/{id}/inscrie") {
            val e = st.evenimente.firstOrNull { it.id == id() } ?: negasit()
            if (e.zi < 0) invalid("Evenimentul a trecut.")
            if (e.capacitate != null && e.inscrisi.size >= e.capacitate && eu.id !in e.inscrisi) invalid("Nu mai sunt locuri.")
            if (eu.id !in e.inscrisi) e.inscrisi += eu.id
            val dto = eventDto(e, eu)
            ok(EvenimentInscrieResponse(dto, dto.inscriereProprie!!))
        }
        ruta("POST", "api/v1/evenimente/{id}/anuleaza") {
            val e = st.evenimente.firstOrNull { it.id == id() } ?: negasit()
            if (!e.inscrisi.remove(eu.id)) negasit()
            ok(EvenimentAnuleazaResponse(eventDto(e, eu)))
        }

        // Cotizații
        ruta("GET", "api/v1/cotizatii") {
            val sit = st.cotizatii.filter { it.membru == eu.id }.map { situatie(it.instructor, eu.id) } +
                st.plati.filter { it.membru == eu.id }.map { it.instructor }.distinct()
                    .filter { i -> st.cotizatii.none { it.instructor == i && it.membru == eu.id } }.map { situatie(it, eu.id) }
            ok(CotizatiileMeleResponse(sumaText(sit.sumOf { BigDecimal(it.restanta) }), sit))
        }
        ruta("GET", "api/v1/cotizatii/casa") {
            val u = eu
            if (!estePersonal(u)) interzis("Casa e doar pentru antrenori.")
            val toate = cursantiAi(u.id).map { situatie(u.id, it) }
            val cauta = query["q"]?.lowercase()
            val lista = toate.filter {
                when (query["filtru"]) {
                    "cu_restanta" -> it.areRestanta
                    "la_zi" -> it.areCotizatie && !it.areRestanta
                    "fara_cotizatie" -> !it.areCotizatie
                    else -> true
                }
            }.filter { cauta == null || it.membru.numeComplet.lowercase().contains(cauta) || it.membru.telefon.orEmpty().contains(cauta) }
            val luna = st.plati.filter { it.instructor == u.id && it.zi >= -(st.azi.dayOfMonth - 1) }.sumOf { BigDecimal(it.suma) }
            ok(CasaResponse(RezumatCasaDto(
                incasatLuna = sumaText(luna),
                deIncasatLuna = sumaText(toate.mapNotNull { it.lunaCurenta?.ramas }.sumOf { BigDecimal(it) }),
                restante = sumaText(toate.sumOf { BigDecimal(it.restanta) }), cursanti = toate.size,
                cuRestanta = toate.count { it.areRestanta }, faraCotizatie = toate.count { !it.areCotizatie },
            ), lista))
        }
        ruta("GET", "api/v1/cotizatii/cursanti/{id}") {
            if (!estePersonal(eu)) interzis()
            ok(SituatieResponse(situatie(eu.id, id())))
        }
        ruta("POST", "api/v1/cotizatii/plati") {
            val u = eu
            if (!estePersonal(u)) interzis()
            val r = corp<PlataRequest>()
            val suma = r.suma.toBigDecimalOrNull()?.takeIf { it.signum() > 0 } ?: invalid("Suma trebuie sa fie mai mare ca 0.")
            if (r.tip == "cotizatie" && r.luna == null) invalid("Alege luna.")
            val luna = r.luna?.let { java.time.YearMonth.parse(it) }?.let {
                java.time.temporal.ChronoUnit.MONTHS.between(st.luna(0), it).toInt()
            }
            val p = Plata(st.idNou(), u.id, r.membruId, r.tip, sumaText(suma), luna, 0, r.nota)
            st.plati += p
            ok(PlataResponse(plataDto(p)))
        }
        ruta("DELETE", "api/v1/cotizatii/plati/{id}") {
            val p = st.plati.firstOrNull { it.id == id() } ?: negasit()
            if (p.instructor != eu.id) interzis()
            st.plati.remove(p)
            ok(EmptyResponse())
        }

        // 8. Profil
        ruta("POST", "api/v1/profil/schimba-parola") {
            val r = corp<SchimbaParolaRequest>()
            if (r.parolaActuala != eu.parola) throw EroareServer(422, "wrong_password", "Parola actuala nu e corecta.")
            if (r.parolaNoua.length < 8) invalid("Parola noua trebuie sa aiba cel putin 8 caractere.")
            eu.parola = r.parolaNoua
            ok(EmptyResponse())
        }
        fun profil(u: Utilizator) = ProfilResponse(utilizatorDto(u), st.cotizatii.any { it.membru == u.id }, estePersonal(u))
        ruta("GET", "api/v1/profil") { ok(profil(eu)) }
        ruta("PUT", "api/v1/profil") {
            val u = eu
            val r = corp<ProfilRequest>()
            if (r.numeComplet.isBlank() || r.telefon.isBlank()) invalid("Completeaza numele si telefonul.")
            if (st.utilizatori.any { it.id != u.id && it.telefon == r.telefon.trim() }) throw EroareServer(409, "phone_taken", "Telefonul e folosit de alt cont.")
            if (r.email != u.email) u.emailVerificat = r.email == null
            u.nume = r.numeComplet.trim(); u.telefon = r.telefon.trim(); u.email = r.email
            ok(profil(u))
        }
        ruta("POST", "api/v1/profil/poza") {
            // The file part's bytes lie between the end of its headers and the closing boundary.
            val text = String(corp, Charsets.ISO_8859_1)
            val inceput = text.indexOf("\r\n\r\n") + 4
            val sfarsit = text.lastIndexOf("\r\n--")
            if (sfarsit - inceput < 16) invalid("Fisierul nu e o imagine.")
            st.poze[eu.id] = corp.copyOfRange(inceput, sfarsit)
            ok(ProfilPozaResponse(utilizatorDto(eu)))
        }
        ruta("DELETE", "api/v1/profil/poza") { st.poze.remove(eu.id); ok(ProfilPozaResponse(utilizatorDto(eu))) }
        // Pozele se dau doar cu o sesiune.
        ruta("GET", "api/v1/poze/{id}") { eu; Raspuns(200, st.poze[id()] ?: negasit(), "application/octet-stream") }

        // 9. Cluburi
        ruta("GET", "api/v1/cluburi/publice") { ok(CluburiPubliceResponse(st.cluburi.filter { it.public && it.status == "activ" }.map { clubDto(it, null) })) }
        ruta("GET", "api/v1/cluburi") {
            val u = eu
            val cereri = st.cereriClub.filter { it.utilizator == u.id && it.status != "acceptat" }.map { it.club }
            val ale = u.cluburi
            ok(CluburiResponse(u.club, ale.mapNotNull { st.club(it) }.map { clubDto(it, u) }, cereri.mapNotNull { st.club(it) }.map { clubDto(it, u) },
                st.cluburi.filter { it.public && it.status == "activ" && it.id !in ale && it.id !in cereri }.map { clubDto(it, u) }))
        }
        ruta("POST", "api/v1/cluburi") {
            val r = corp<ClubNouRequest>()
            if (r.nume.isBlank()) invalid("Completeaza numele clubului.")
            val c = Club(st.idNou(), r.nume.trim(), r.nume.trim().lowercase().replace(' ', '-'), r.oras, status = "in_asteptare")
            st.cluburi += c
            ok(ClubResponse(clubDto(c, eu)))
        }
        ruta("POST", "api/v1/cluburi/{id}/alege") {
            val c = st.club(id()) ?: negasit()
            if (c.id !in eu.cluburi) interzis("Nu esti membru al acestui club.")
            eu.club = c.id
            ok(ClubResponse(clubDto(c, eu)))
        }
        fun intra(u: Utilizator, c: Club, muta: Boolean = false) {
            if (c.aprobareIntrare) {
                st.cereriClub.removeAll { it.utilizator == u.id && it.club == c.id }
                st.cereriClub += CerereClub(u.id, c.id, "in_asteptare", muta = muta)
            } else u.intraIn(c.id)
        }
        ruta("POST", "api/v1/cluburi/{id}/alatura") {
            val c = st.club(id()) ?: negasit()
            intra(eu, c)
            ok(ClubResponse(clubDto(c, eu)))
        }
        ruta("POST", "api/v1/cluburi/{id}/muta") {
            val c = st.club(id()) ?: negasit()
            if (!c.aprobareIntrare) eu.iese(eu.club)
            intra(eu, c, muta = true)
            ok(ClubResponse(clubDto(c, eu)))
        }
        ruta("POST", "api/v1/cluburi/{id}/retrage") {
            val c = st.club(id()) ?: negasit()
            if (!st.cereriClub.removeAll { it.utilizator == eu.id && it.club == c.id && it.status != "acceptat" }) negasit()
            ok(ClubResponse(clubDto(c, eu)))
        }
        ruta("POST", "api/v1/cluburi/{id}/paraseste") {
            val c = st.club(id()) ?: negasit()
            if (c.id !in eu.cluburi) negasit()
            eu.iese(c.id)
            ok(ClubResponse(clubDto(c, eu)))
        }

        // 10. Cereri de decis
        fun cerereClub(id: Int, u: Utilizator): CerereClub {
            val c = st.cereriClub.getOrNull(id - 1)?.takeIf { it.status == "in_asteptare" } ?: negasit()
            if (u.rol != "manager" || c.club != u.club) interzis()
            return c
        }
        ruta("POST", "api/v1/cereri/intrari/{id}/accepta") {
            val c = cerereClub(id(), eu)
            c.status = "acceptat"
            st.utilizator(c.utilizator).apply { if (c.muta) iese(club) }.intraIn(c.club)
            ok(CereriResponse(cereri(eu)))
        }
        ruta("POST", "api/v1/cereri/intrari/{id}/respinge") {
            val c = cerereClub(id(), eu)
            c.status = "respins"; c.motiv = corp<MotivRequest>().motiv
            ok(CereriResponse(cereri(eu)))
        }
        fun decideInscriere(membru: Int, u: Utilizator, status: String): Raspuns {
            val ins = inscriere(membru, u.id)?.takeIf { it.status == "in_asteptare" } ?: negasit()
            ins.status = status
            return ok(CereriResponse(cereri(u)))
        }
        ruta("POST", "api/v1/inscrieri/{id}/accepta") { decideInscriere(id(), eu, "acceptat") }
        ruta("POST", "api/v1/inscrieri/{id}/respinge") { decideInscriere(id(), eu, "respins") }
        fun cerereSala(id: Int, u: Utilizator): CerereSala {
            if (u.rol != "manager") interzis()
            return st.cereriSala.firstOrNull { it.id == id && it.club == u.club && it.status == "in_asteptare" } ?: negasit()
        }
        ruta("POST", "api/v1/cereri/sali/{id}/aproba") {
            val c = cerereSala(id(), eu)
            c.status = "aprobata"
            st.sali += Sala(st.idNou(), c.club, c.alias, c.adresa, c.lat, c.lng, c.razaM)
            ok(CereriResponse(cereri(eu)))
        }
        ruta("POST", "api/v1/cereri/sali/{id}/respinge") {
            val c = cerereSala(id(), eu)
            c.status = "respinsa"; c.motiv = corp<MotivRequest>().motiv?.trim()?.ifEmpty { null }
            ok(CereriResponse(cereri(eu)))
        }

        // 12. Instructori
        fun antrenorClub(id: Int, u: Utilizator) =
            st.utilizatori.firstOrNull { it.id == id && estePersonal(it) && it.club == u.club } ?: negasit()
        ruta("GET", "api/v1/instructori") {
            val u = eu
            ok(InstructoriResponse(st.utilizatori.filter { estePersonal(it) && it.club == u.club && u.club != null }.map { instructorDto(it, u) }))
        }
        ruta("POST", "api/v1/instructori/{id}/inscriere") {
            val i = antrenorClub(id(), eu)
            val aprobare = st.tarife.firstOrNull { it.instructor == i.id }?.necesitaAprobare ?: true
            st.inscrieri.removeAll { it.cursant == eu.id && it.instructor == i.id }
            st.inscrieri += Inscriere(eu.id, i.id, if (aprobare) "in_asteptare" else "acceptat")
            ok(InstructorResponse(instructorDto(i, eu)))
        }
        ruta("POST", "api/v1/instructori/{id}/renunta") {
            val i = antrenorClub(id(), eu)
            if (!st.inscrieri.removeAll { it.cursant == eu.id && it.instructor == i.id }) negasit()
            ok(InstructorResponse(instructorDto(i, eu)))
        }

        // 13. Push
        ruta("POST", "api/v1/push") { st.push[corp<PushRequest>().token] = eu.id; ok(EmptyResponse()) }
        ruta("DELETE", "api/v1/push") { st.push.remove(corp<PushRequest>().token); eu; ok(EmptyResponse()) }

        // 14. Ședințe private
        ruta("GET", "api/v1/sedinte-private") {
            val u = eu
            val antrenori = st.inscrieri.filter { it.cursant == u.id && it.status == "acceptat" }.map { st.utilizator(it.instructor) }
            ok(SedintePrivateResponse(st.sedintePrivate.filter { it.membru == u.id }.sortedByDescending { it.id }.map { sedintaDto(it, u) },
                antrenori.map(::persoana), st.club(u.club ?: 0)?.stiluri.orEmpty().map(::stil)))
        }
        ruta("POST", "api/v1/sedinte-private") {
            val r = corp<CerereSedintaRequest>()
            if (inscriere(eu.id, r.instructorId)?.status != "acceptat") interzis("Poti cere o sedinta doar antrenorilor tai.")
            val p = SedintaPrivata(st.idNou(), r.instructorId, eu.id, r.stilId, r.tema?.trim(), "in_asteptare", r.zile.orEmpty(), r.oraDeLa, r.oraPanaLa)
            st.sedintePrivate += p
            ok(SedintaPrivataResponse(sedintaDto(p, eu)))
        }
        ruta("POST", "api/v1/sedinte-private/{id}/anuleaza") {
            val p = sedintaPrimita(id(), eu)
            if (!sedintaDto(p, eu).poateAnula) invalid("Sedinta nu mai poate fi anulata.")
            p.status = "anulata"
            p.anulataDe = if (p.membru == eu.id) "membru" else "antrenor"
            p.raspuns = corp<RaspunsRequest>().raspuns
            ok(SedintaPrivataResponse(sedintaDto(p, eu)))
        }
        ruta("GET", "api/v1/sedinte-private/primite") {
            val u = eu
            if (!estePersonal(u)) interzis()
            ok(SedintePrimiteResponse(st.sedintePrivate.filter { it.instructor == u.id }.sortedByDescending { it.id }.map { sedintaDto(it, u) }))
        }
        ruta("GET", "api/v1/sedinte-private/propunere/{membruId}") {
            val m = st.utilizatori.firstOrNull { it.id == id("membruId") } ?: negasit()
            if (!estePersonal(eu)) interzis()
            val p = SedintaPrivata(0, eu.id, m.id, status = "propunere")
            ok(SedintaDetaliiResponse(sedintaDto(p, eu), st.sali.filter { it.club == eu.club }.map { SalaMiniDto(it.id, it.alias, it.adresa) },
                st.club(eu.club ?: 0)?.stiluri.orEmpty().map(::stil)))
        }
        ruta("POST", "api/v1/sedinte-private/propunere/{membruId}/verifica") {
            if (!estePersonal(eu)) interzis()
            ok(verifica(eu.id, corp(), null))
        }
        ruta("POST", "api/v1/sedinte-private/propunere/{membruId}") {
            val m = st.utilizatori.firstOrNull { it.id == id("membruId") } ?: negasit()
            if (!estePersonal(eu)) interzis()
            val prop = corp<ProgramareSedintaRequest>()
            val v = verifica(eu.id, prop, null)
            if (!v.poate) invalid(v.eroare ?: "Nu se poate programa.")
            val p = SedintaPrivata(st.idNou(), eu.id, m.id, status = "in_asteptare")
            programeaza(p, prop)
            st.sedintePrivate += p
            ok(ProgramareSedintaResponse(sedintaDto(p, eu), v.avertismente))
        }
        ruta("GET", "api/v1/sedinte-private/{id}") {
            val p = sedintaPrimita(id(), eu)
            ok(SedintaDetaliiResponse(sedintaDto(p, eu), st.sali.filter { it.club == eu.club }.map { SalaMiniDto(it.id, it.alias, it.adresa) },
                st.club(eu.club ?: 0)?.stiluri.orEmpty().map(::stil)))
        }
        ruta("POST", "api/v1/sedinte-private/{id}/verifica") {
            val p = sedintaPrimita(id(), eu)
            ok(verifica(p.instructor, corp(), p.id))
        }
        ruta("POST", "api/v1/sedinte-private/{id}/programeaza") {
            val p = sedintaPrimita(id(), eu)
            if (p.instructor != eu.id) interzis()
            val prop = corp<ProgramareSedintaRequest>()
            val v = verifica(p.instructor, prop, p.id)
            if (!v.poate) invalid(v.eroare ?: "Nu se poate programa.")
            programeaza(p, prop)
            ok(ProgramareSedintaResponse(sedintaDto(p, eu), v.avertismente))
        }
        ruta("POST", "api/v1/sedinte-private/{id}/respinge") {
            val p = sedintaPrimita(id(), eu)
            if (p.instructor != eu.id || p.status != "in_asteptare") interzis()
            p.status = "respinsa"; p.raspuns = corp<RaspunsRequest>().raspuns
            ok(SedintaPrivataResponse(sedintaDto(p, eu)))
        }

        // 15. Administrare și versiune
        ruta("GET", "api/v1/administrare") {
            if (!eu.poateAdministra) interzis()
            ok(AdministrareResponse(st.administrare.map { g ->
                GrupAdministrareDto(g.cheie, g.eticheta, g.elemente.map {
                    ElementAdministrareDto(it.eticheta, it.cale, if (it.cale == "admin/membri") st.cereriClub.count { c -> c.club == eu.club && c.status == "in_asteptare" } else 0)
                })
            }))
        }
        ruta("GET", "api/v1/aplicatie/versiune") {
            ok(VersiuneAplicatieDto(st.versiune.versionCode, st.versiune.versionName, "${url}descarca/aplicatie.apk"))
        }

        // Discuții
        ruta("GET", "api/v1/discutii/sesiune/{id}") { ok(discutie(id(), eu, query["dupa"]?.toInt())) }
        ruta("POST", "api/v1/discutii/sesiune/{id}/mesaje") {
            val d = discutie(id(), eu, null)
            if (!d.stare.poateScrie) interzis("Discutia e inchisa.")
            val text = corp<MesajNouRequest>().text.trim().ifEmpty { invalid("Mesajul e gol.") }
            val m = Mesaj(st.idNou(), id(), eu.id, text)
            st.mesaje += m
            ok(MesajResponse(mesajDto(m, eu, d.stare.poateDecide)))
        }
        ruta("POST", "api/v1/discutii/mesaje/{id}/sterge") {
            val m = st.mesaje.firstOrNull { it.id == id() } ?: negasit()
            val antrenor = discutie(m.sesiune, eu, null).stare.poateDecide
            if (m.autor != eu.id && !antrenor) interzis()
            m.sters = true
            ok(MesajResponse(mesajDto(m, eu, antrenor)))
        }
        ruta("POST", "api/v1/discutii/sesiune/{id}/teme") {
            discutie(id(), eu, null)
            val titlu = corp<TemaNouaRequest>().titlu.trim().ifEmpty { invalid("Scrie tema.") }
            st.teme += Tema(st.idNou(), id(), titlu, TemaDto.STATUS_PROPUSA, eu.id)
            ok(temeDto(id(), eu))
        }
        ruta("POST", "api/v1/discutii/teme/{id}/vot") {
            val t = tema(id())
            if (!discutie(t.sesiune, eu, null).stare.poateVota) interzis()
            if (eu.id in t.voturi) t.voturi.remove(eu.id) else t.voturi += eu.id
            val teme = temeDto(t.sesiune, eu)
            ok(VotResponse(teme.teme, teme.totalVoturi))
        }
        ruta("POST", "api/v1/discutii/teme/{id}/decizie") {
            val t = tema(id())
            if (!discutie(t.sesiune, eu, null).stare.poateDecide) interzis()
            val decizie = corp<DecizieRequest>().decizie
            if (decizie !in setOf(TemaDto.STATUS_ACCEPTATA, TemaDto.STATUS_RESPINSA, TemaDto.STATUS_PROPUSA)) invalid("Decizie necunoscuta.")
            t.status = decizie
            ok(temeDto(t.sesiune, eu))
        }
    }

    private fun distantaM(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6_371_000.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = Math.sin(dLat / 2).let { it * it } + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2).let { it * it }
        return 2 * r * Math.asin(Math.sqrt(a))
    }

    private companion object {
        const val TINTA = 24
        val ZILE = listOf("Luni", "Marti", "Miercuri", "Joi", "Vineri", "Sambata", "Duminica")
        val ZILE_SCURTE = listOf("Lu", "Ma", "Mi", "Jo", "Vi", "Sa", "Du")
        val ETICHETE_PLATA = mapOf("cotizatie" to "Cotizatie", "examen" to "Examen", "echipament" to "Echipament", "sedinta" to "Sedinta", "alta" to "Alta plata")
        @Suppress("unused") val FORMAT: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    }
}
